/*
 * Returns true when a dd/MM/yyyy string falls on or after the date held in AppGlobals.DataOdierna,
 * and also for an empty string. Earlier dates give false.
 */
package com.calmevio.targapolice;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("ALL")
public class DateChecker2 {
	
AppGlobals settings = new AppGlobals();

public boolean DataMaggioreUgualeOggiAbbonamento(String dataSpecifica){

	boolean Esito = false;

	if (dataSpecifica.equals((""))){
		return true;
	}
	
 	 
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      
      Date dateObj1 = null; 
      Date dateObj2 = null;
      
     // There is no outer catch, so an unparseable value leaves its Date null and the comparison
     // below throws NullPointerException to the caller.
     try {
		dateObj1 = dateFormat.parse(AppGlobals.DataOdierna);
		} catch (ParseException e) {}
	 
     try {
		dateObj2 = dateFormat.parse(dataSpecifica);
		} catch (ParseException e) {}


  
 	     if (dateObj2.after(dateObj1) ) {
 	    	 return true;
 	     }
 	     
 	    if (dateObj2.equals(dateObj1) ) {
 	    	return true;
 	     }

 	    if (dateObj1.before(dateObj1) ) {
 	    	
 	    }
 	      
	return Esito;
	}
	

	}
