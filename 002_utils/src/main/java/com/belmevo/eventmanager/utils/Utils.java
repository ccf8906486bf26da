package com.belmevo.eventmanager.utils;

import com.belmevo.eventmanager.L10N;
import com.belmevo.eventmanager.config.Primary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

import sun.net.www.protocol.http.HttpURLConnection;

public class Utils {

    private final static String update_version_location = "http://plugin-updates.example:81/plugins/event_manager/version.txt";

    private static int log_level;
    private static String update_message;

    public Utils() {
        super();
    }

    public static int getLoggingLevel() {
        return log_level;
    }
    public static void setLoggingLevel(int level) {
        log_level = level;
    }

    /**
     * A lower log_level prints more: 0 prints every level, 2 drops debug and message, and 5 or
     * above prints nothing.
     */
    public static void debug(String input) {
        if (log_level <= 0) {
            System.out.println("[Event_Manager] => DEBUG: " + input);
        }
    }

    public static void message(String input) {
        if (log_level <= 1) {
            System.out.println("[Event_Manager] => MESSAGE: " + input);
        }
    }

    public static void error(String input) {
        if (log_level <= 2) {
            System.out.println("[Event_Manager] => ERROR: " + input);
        }
    }

    public static void error(Exception error) {
        if (log_level <= 2) {
            System.out.println("[Event_Manager] => ERROR: " + error.toString());
            error.printStackTrace();
        }
    }

    public static void warning(String input) {
        if (log_level <= 3) {
            System.out.println("[Event_Manager] => WARNING: " + input);
        }
    }

    public static void critical(String input) {
        if (log_level <= 4) {
            System.out.println("[Event_Manager] => CRITICAL: " + input);
        }
    }

    public static void sendMessage(String message, CommandSender sender, Boolean server_message) {
        // When in-game messages are turned off, neither the broadcast nor the sender gets
        // anything.
        if (Primary.getIngameMessageToggle()) {
            if (server_message) {
                // Broadcasting goes to every player, so sender is not used here.
                Bukkit.getServer().broadcastMessage(message);
            } else {
                sender.sendMessage(message);
            }
        }
    }

    /**
     * Inclusive axis-aligned box, not a sphere: with origin x 10 and range 5, any x from 5 to 15
     * passes, and corners lie farther than range.
     */
    public static boolean inCubicalRange(Location origin_location, Location test_location, int range) {
        if (origin_location.getX() + range >= test_location.getX() && origin_location.getX() - range <= test_location.getX()) {
            if (origin_location.getY() + range >= test_location.getY() && origin_location.getY() - range <= test_location.getY()) {
                if (origin_location.getZ() + range >= test_location.getZ() && origin_location.getZ() - range <= test_location.getZ()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void updateCheck(String plugin_name, String current_version) {
        String update_version = getUpdateVersion();

        try {
            debug("Current Version: " + current_version);
            if (update_version == null) {
                debug("Newest Version: Failed to get updated version.");
                return;
            }
            debug("Newest Version: " + update_version);
            DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            // Both versions must be "MM-dd-yyyy" strings, for example "03-15-2013"; any other form
            // throws ParseException, which is logged and ends the check.
            Date current_date = df.parse(current_version);
            Date update_date = df.parse(update_version);
            // Versions are release dates, so only a strictly later date counts as an update; the
            // same date reports no update.
            if (update_date.compareTo(current_date) > 0) {
                message(L10N.getString("updateMessage"));
                // Stays null until a newer version is found, so callers of getUpdateMessage must
                // handle null.
                update_message = L10N.getString("updateMessage");
            } else {
                message(L10N.getString("noUpdate"));
            }
        } catch (ParseException pex) {
            error(pex);
        }
    }

    public static String getUpdateMessage() {
        return update_message;
    }

    private static String getUpdateVersion() {
        HttpURLConnection conn = null;
        InputStream in = null;
        BufferedReader b_reader = null;
        try {
            URL url = new URL(update_version_location);
            conn = (HttpURLConnection) url.openConnection();
            // Any status other than 200 counts as no version available, never as an error.
            if (conn.getResponseCode() != 200) {
                debug("Update server version returned " + conn.getResponseCode());
                return null;
            }
            in = conn.getInputStream();
            b_reader = new BufferedReader(new InputStreamReader(in));
            // Only the first line of the response is used as the version; an empty body gives
            // null.
            String version = b_reader.readLine();
            return version;
        } catch (ConnectException cex) {
            debug("ConnectException: Failed to connect to update server.");
            return null;
        } catch (Exception ex) {
            error(ex);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
                error(ioe);
            }
        }
    }

}
