// Stand-in for the event before a login, which a listener may refuse with a message.
package org.bukkit.event.player;

/**
 * Holds a login's name, result and kick message; unlike Bukkit, Result lacks KICK_FULL and
 * KICK_BANNED.
 */
public class PlayerPreLoginEvent {
    public enum Result {
        ALLOWED, KICK_WHITELIST, KICK_OTHER
    }

    private final String name;
    private Result result = Result.ALLOWED;
    private String kick_message = "";

    public PlayerPreLoginEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result new_result) {
        result = new_result;
    }

    public String getKickMessage() {
        return kick_message;
    }

    public void setKickMessage(String message) {
        kick_message = message;
    }

    public void allow() {
        result = Result.ALLOWED;
        kick_message = "";
    }
}
