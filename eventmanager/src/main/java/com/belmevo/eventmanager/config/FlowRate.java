/*
 * Holds the join-flow settings: whether the rate at which players enter is limited, and the rate
 * in seconds. getConfiguration reads both keys from config.yml. For a missing key, it sets a
 * default and appends that default through Configuration.writeToConfig with the field's @Comment
 * header.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;

public class FlowRate {
	@Comment({"# [join_flow]",
    	      "# If set to 'true', restricts the rate at which players can enter.",
    	      "# If set to 'false', players can join instantly"
    		})
	private static boolean join_flow;
	
	@Comment({"# [join_flow_rate]",
	  	      "# If 'join_flow' set to 'true', sets the rate at which players can enter.",
	  	      "# Time is set in seconds."
			})
	private static int join_flow_rate;
	
	public static void setJoinFlow(boolean value)
	{
		join_flow = value;
	}
	
	public static boolean getJoinFlow()
	{
		return join_flow;
	}
	
	public static void setJoinFlowRate(int rate)
	{
		join_flow_rate = rate;
	}
	
	public static int getJoinFlowRate()
	{
		return join_flow_rate;
	}
	
	/**
	 * Each key is checked on its own, so when join_flow exists but join_flow_rate does not, only
	 * the rate is written.
	 */
	public static void getConfiguration(YamlConfiguration config) throws SecurityException, NoSuchFieldException
	{
		// [join_flow]
        if(config.contains("join_flow")) join_flow = config.getBoolean("join_flow");
        else
        {
                // Assigned before writeToConfig, which reads the field's current value to write
                // it.
                join_flow = false;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, FlowRate.class.getDeclaredField("join_flow"));
        }
        // [join_flow_rate]
        if(config.contains("join_flow_rate")) join_flow_rate = config.getInt("join_flow_rate");
        else
        {
                // Default 5 seconds, written as 'join_flow_rate: 5'.
                join_flow_rate = 5;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, FlowRate.class.getDeclaredField("join_flow_rate"));
        }
	}
}
