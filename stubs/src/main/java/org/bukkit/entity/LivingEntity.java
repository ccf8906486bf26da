// Stand-in for a living thing in a world; players are the only ones here.
package org.bukkit.entity;

public interface LivingEntity {
}
