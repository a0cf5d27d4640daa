/*
 * Gender values whose toString gives the label written as the sex entry of AdTargeting parameters.
 */
package com.elmelia.ads.mediaplayer;

public enum Gender 
{
	   MALE("Male"),FEMALE("Female"),UNKNOWN("Unknown");
	   private String label;
	   Gender(String label)
	     {
		   this.label=label;
	     }
	   
	    public String toString()
	   {
	     return label;
	   }
	   
}
