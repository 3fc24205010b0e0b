/*
 * Decides whether a dd/MM/yyyy date string falls on or after today. If AppGlobals enables a
 * reference date, it compares against that date instead of today. Inputs that cannot be judged all
 * yield true: empty, null, containing a dash, or unparseable.
 */
package com.calmevio.targapolice;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressWarnings("ALL")
public class DateChecker {
	
AppGlobals settings = new AppGlobals();
	public boolean DataMaggioreUgualeOggi(String dataSpecifica){

		boolean Esito = false;
		boolean process = true;

		try{
			
			if (dataSpecifica.indexOf("-") > -1)
				process=false;
			
			if (dataSpecifica.equals((""))){
				process=false;
			}	
			
			if (process==false) {return true;}
			
			GregorianCalendar AppoDate = new GregorianCalendar();
 	        
 	        int day = AppoDate.get(GregorianCalendar.DATE);
 	        int month = AppoDate.get(GregorianCalendar.MONTH);
 	        // GregorianCalendar.MONTH counts from 0, so one is added. The built string has no
 	        // leading zeros, which SimpleDateFormat still parses.
 	        month = month+1;
 	        int year = AppoDate.get(GregorianCalendar.YEAR);
		    
 	       String TempDate = day+"/"+month+"/"+year;
 	      
 	      if (AppGlobals.VisualizzaDataControllo ==true){
 	    	  
 	    	// When the flag is on, a non-empty reference string replaces today as the base date.
 	    	// An empty one keeps today.
 	    	if (AppGlobals.DataControlloRiferimento.equals((""))) {
 	    		 TempDate = day+"/"+month+"/"+year;
 	    	}else{
 	    		 TempDate = AppGlobals.DataControlloRiferimento;
 	    	}
 	    	
 	      }
 	      
 	      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
 	      
 	      Date dateObj1 = null; 
 	      Date dateObj2 = null;
 	      
 	     // If a parse fails, its Date stays null and the comparison below throws
 	     // NullPointerException. The outer catch turns that into true.
 	     try {
			dateObj1 = dateFormat.parse(TempDate);
			dateObj2 = dateFormat.parse(dataSpecifica);
 	   
 	     } catch (ParseException e) {
		
 	     }
  
 	     if (dateObj2.after(dateObj1) ) {
 	    	 Esito = true;
 	     }
 	     
 	    if (dateObj2.equals(dateObj1) ) {
 	    	 Esito = true;
 	     }

 	    if (dateObj1.before(dateObj1) ) {
 	    }
 	      
 	   }catch (Exception e){
		  Esito= true;
		 }
		return Esito;
	}
	

	}
