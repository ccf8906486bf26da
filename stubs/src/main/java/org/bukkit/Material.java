// Stand-in for the server API's block types: only those the plug-in sets.
package org.bukkit;

public enum Material {
    AIR, BEDROCK
}
