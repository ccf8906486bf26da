// Stand-in for the server API's chat colours: each prints as its colour code.
package org.bukkit;

public enum ChatColor {
    AQUA("\u00a7b");

    private final String code;

    ChatColor(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
