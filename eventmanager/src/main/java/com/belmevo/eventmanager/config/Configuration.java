/*
 * Creates config.yml from the bundled resource when it is absent, loads it, and has each settings
 * class read its keys into static fields. Any key that is missing comes back through
 * writeToConfig. That method appends a field's @Comment lines and 'name: value' to the file, or,
 * for a nested field, splices the line into its section. config_file and data_folder are static
 * and set by loadConfig, so loadConfig must run before writeToConfig or writeConfig use them. The
 * classes are loaded in a fixed order, and that order decides where appended keys land in the
 * file.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.Event_Manager;
import com.belmevo.eventmanager.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration {
	public static File config_file;
	
	public static File data_folder;
	
	public static void loadConfig(File data_folder)
	{
		Configuration.data_folder = data_folder;
		config_file = new File(data_folder, "config.yml");
		
		// writeConfig returns true when the file already exists or was copied; on false no
		// getConfiguration runs, so every setting keeps the value its field already holds.
		if(writeConfig(config_file, "config.yml"))
        {
                try {
                        YamlConfiguration config = YamlConfiguration.loadConfiguration(config_file);
                       
                        // Order matters: each class appends its missing keys in turn, and PvP and
                        // Unlock write their section header before their nested keys.
                        Primary.getConfiguration(config);
                        TempBan.getConfiguration(config);
                        FlowRate.getConfiguration(config);
                        PvP.getConfiguration(config);
                        Unlock.getConfiguration(config);
                        Capsules.getConfiguration(config);
                       
                } catch (Exception ex) {
                        // An exception from one class skips the classes after it, so their fields
                        // keep whatever they held.
                        Utils.error(ex);
                        Utils.warning("Configuration file failed to load!");
                }
        } else 
        {
                Utils.warning("Using default values.");
        }
	}
	
	public static void writeToConfig(int depth, Field field)
	{
		try {
			// The append flag is true, so top-level lines go to the end of the file. A nested key
			// (depth 1) is written to nested_lines and put at the end of its section below.
			StringWriter nested_lines = new StringWriter();
			BufferedWriter writer = new BufferedWriter(depth > 0 ? nested_lines : new FileWriter(config_file, true));
			
	        // setAccessible lets the private field be read, and get(null) works because the fields
	        // passed here are static.
	        field.setAccessible(true);
	        Object data = field.get(null);

	        if (field.isAnnotationPresent(Comment.class))
	        {
	            Comment comments = field.getAnnotation(Comment.class);
	            for (String comment : comments.value()) 
	            {
	                String trimmed = comment.trim();
	                // Blank entries, such as the annotation's default single empty element, are
	                // skipped.
	                if (trimmed.isEmpty()) continue;
	                writer.write(trimmed);
	                writer.newLine();
	            }
	        }
			// Indents two spaces per depth level, e.g. depth 1 gives '  event_start: false';
			// comment lines are not indented.
			for(int i = 0; i < depth; i++)
			{
				writer.write("  ");
			}
			writer.write(field.getName());
			writer.write(": ");
			// A null value leaves the line as 'key: ' with nothing after it.
			if(data != null) writer.write(data.toString());
			writer.newLine();
			// The second newline leaves a blank line after each entry, in the file or in
			// nested_lines.
			writer.newLine();
			writer.flush();
			// Closing flushes the FileWriter at depth 0; at depth above 0 the text is now held in
			// nested_lines.
			writer.close();
			if(depth > 0)
			{
				// The section's header is the first commented field of the same class, such as PvP.
				for(Field header : field.getDeclaringClass().getDeclaredFields())
				{
					if(!header.isAnnotationPresent(Comment.class)) continue;
					// Reads the file fresh, so it sees a header appended at depth 0 during this
					// run, which the YamlConfiguration loaded earlier does not hold.
					String text = new String(Files.readAllBytes(config_file.toPath()));
					// The pattern matches the header line, then every following line that is blank
					// or starts with a space or tab; $0 keeps that match and nested_lines goes
					// after it. E.g. 'PvP: ' plus a blank line gets event_start after the blank
					// line, and a later set_world goes after event_start's lines. If no header
					// line matches, the text is unchanged.
					text = text.replaceFirst("(?m)^" + header.getName() + ":.*\\R(([ \\t].*)?\\R)*", "$0" + nested_lines);
					Files.write(config_file.toPath(), text.getBytes());
					break;
				}
			}
			
		} catch (Exception ex) {
            // Errors are logged, not thrown, so the calling getConfiguration goes on to its next
            // key.
            Utils.error(ex);
            Utils.error("Error writing to configuration file.");
		}
	}
	
	/**
	 * Returns true if the file exists or the bundled resource was copied into it.
	 */
	private static Boolean writeConfig(File output_file, String input_file) {
	    // An existing file is never overwritten; keys missing from it are added later by
	    // writeToConfig.
	    if(output_file.exists()) {
	        return true;
	    }
	            
	    InputStream in = null;
	    OutputStream out = null;

	    try {
	        // Create/Delete file.
	        data_folder.mkdirs();
	        // delete then createNewFile starts the copy from an empty file.
	        output_file.delete();
	        output_file.createNewFile();
	        
	        in = Event_Manager.class.getResourceAsStream('/' + input_file);
	        out = new BufferedOutputStream(new FileOutputStream(output_file));
	    
	        // Copies in 1024-byte chunks and writes only num_read bytes of each, so a short last
	        // chunk is not padded.
	        byte[] buffer = new byte[1024];
	        int num_read = 0;
	        while ((num_read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, num_read);
	        }
	        Utils.message("Configuration was created successfully.");
	        return true;
	    } catch (IOException ex) {
	        Utils.warning("Failed to create configuration.");
	        Utils.warning("Do you have permission to write to this location?");
	        Utils.error(ex);
	        return false;
	    } finally {
	        try {
	            if (in != null) in.close();
	            if (out != null) out.close();
	        } catch (IOException ex) {
	            Utils.error(ex);
	            // A return inside finally replaces the true or false already returned from try or
	            // catch when closing fails.
	            return false;
	        }
	    }
	}
}
