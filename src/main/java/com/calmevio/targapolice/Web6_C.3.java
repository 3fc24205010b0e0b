package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.util.List;

public class Web6_C extends Activity {

        final Context context;

        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_normale, menu);
            // Returning true makes the inflated menu display.
            return true;        
        }
        
        @Override
    	public boolean onOptionsItemSelected(MenuItem item) {
    		 switch (item.getItemId()) {
    		 // The braces limit the intent variable to this case.
    		 case R.id.MENU_1:{
    		       Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
    		       startActivity(intent);
    		 	}
    		       break;
   		 		case R.id.MENU_2:
   		 			new AboutDialog().open();
    		       break;

    		 	}
           	// False is returned for every item, handled or not, which lets normal menu processing
           	// go on.
           	return false;
        }
        
        /**
         * Four strings; getTestN returns the Nth constructor argument.
         */
        public class ResultItem {
    		private String firstValue;
    		private String secondValue;
    		private String thirdValue;
    		private String fourthValue;

    		public ResultItem(String firstValue, String secondValue, String thirdValue, String fourthValue) {
    			this.firstValue = firstValue;
    			this.secondValue = secondValue;
    			this.thirdValue = thirdValue;
    			this.fourthValue = fourthValue;
    		}
    		
    		public String getTest1() {
    			return firstValue;
    		}
    		
    		public String getTest2() {
    			return secondValue;
    		}

    		public String getTest3() {
    			return thirdValue;
    		}

    		public String getTest4() {
    			return fourthValue;
    		}
    	}

        public class ResultsAdapter extends ArrayAdapter<ResultItem> {
    		
    		private int layoutResource;
    		
    		public ResultsAdapter(Context context, int layoutResource, List<ResultItem> items) {
    			super(context, layoutResource, items);
    			
    			this.layoutResource = layoutResource;
    		}

        }
              
        /**
         * Eight display strings; getTest1 to getTest8 return them in constructor order, and
         * getView maps each getter to its matching view id.
         */
        public class TargaInfo {
    		private String numeroTargaIntera;
    		private String primaParteTarga;
    		private String secondaParteTarga;
    		private String terzaParteTarga;
    		private String quartaParteTarga;
    		private String dataRadiazione;
    		private String indiceStatoEucaris;
    		private String telaioEucaris;
    		
    		public TargaInfo(String numeroTargaIntera,
    				String primaParteTarga, 
    				String secondaParteTarga,
    				String terzaParteTarga, 
    				String quartaParteTarga, 
    				String dataRadiazione,
    				String indiceStatoEucaris, 
    				String telaioEucaris) {
    			this.numeroTargaIntera = numeroTargaIntera;
    			this.primaParteTarga = primaParteTarga;
    			this.secondaParteTarga = secondaParteTarga;
    			this.terzaParteTarga = terzaParteTarga;
    			this.quartaParteTarga = quartaParteTarga;
    			this.dataRadiazione = dataRadiazione;
    			this.indiceStatoEucaris = indiceStatoEucaris;
    			this.telaioEucaris = telaioEucaris;
    		}

    		public String getTest1() {
    			return numeroTargaIntera;
    		}

    		public String getTest2() {
    			return primaParteTarga;
    		}

    		public String getTest3() {
    			return secondaParteTarga;
    		}

    		public String getTest4() {
    			return terzaParteTarga;
    		}

    		public String getTest5() {
    			return quartaParteTarga;
    		}
    		
    		public String getTest6() {
    			return dataRadiazione;
    		}
    		
    		public String getTest7() {
    			return indiceStatoEucaris;
    		}

    		public String getTest8() {
    			return telaioEucaris;
    		}
    	}
  
    	/**
    	 * Binds each TargaInfo to the views of one row layout.
    	 */
    	public class TargaInfoAdapter extends ArrayAdapter<TargaInfo> {
    		
    		private int layoutResource;
    		
    		public TargaInfoAdapter(Context context, int layoutResource, List<TargaInfo> items) {
    			super(context, layoutResource, items);
    			
    			this.layoutResource = layoutResource;
    		}
    		
    		/**
    		 * Rows are recycled, so every present field is rewritten on each call. If getItem
    		 * returns null, the row keeps the text it was inflated with or last filled with.
    		 */
    		@SuppressWarnings("deprecation")
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			View view;
    			
    			if (convertView != null) {
    				view = convertView;
    			} else {
    				// A new row is inflated only when the list has no recycled view to hand back.
    				view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
    			}
    			
    			TargaInfo targaInfo = getItem(position);
    			
    			if (targaInfo != null) {
    				// Each lookup may return null when the layout lacks that id, so one layout can
    				// show only some of the eight fields.
    				TextView numeroTargaIntera = (TextView)view.findViewById(R.id.numeroTargaIntera);
    				TextView primaParteTarga = (TextView)view.findViewById(R.id.primaParteTarga);
    				TextView secondaParteTarga = (TextView)view.findViewById(R.id.secondaParteTarga);
    				TextView terzaParteTarga = (TextView)view.findViewById(R.id.terzaParteTarga);
    				TextView quartaParteTarga = (TextView)view.findViewById(R.id.quartaParteTarga);
    				TextView dataRadiazione = (TextView)view.findViewById(R.id.dataRadiazione);
    				TextView indiceStatoEucaris = (TextView)view.findViewById(R.id.indiceStatoEucaris);
    				TextView TelaioEucaris = (TextView)view.findViewById(R.id.TelaioEucaris);
    				
    				if (numeroTargaIntera != null) {
    					// Values are parsed as HTML, so markup in the strings is rendered, not
    					// shown literally. The one-argument fromHtml is the deprecated form the
    					// annotation above covers.
    					numeroTargaIntera.setText(Html.fromHtml(targaInfo.getTest1()));
    				}
    				if (primaParteTarga != null) {
    					primaParteTarga.setText(Html.fromHtml(targaInfo.getTest2()));
    				}
    				if (secondaParteTarga != null) {
    					secondaParteTarga.setText(Html.fromHtml(targaInfo.getTest3()));
    				}
    				if (terzaParteTarga != null) {
    					terzaParteTarga.setText(Html.fromHtml(targaInfo.getTest4()));
    				}    					
    				if (quartaParteTarga != null) {
    					quartaParteTarga.setText(Html.fromHtml(targaInfo.getTest5()));
    				}
    				if (dataRadiazione != null) {
    					dataRadiazione.setText(Html.fromHtml(targaInfo.getTest6()));
    				}
    				if (indiceStatoEucaris != null) {
    					indiceStatoEucaris.setText(Html.fromHtml(targaInfo.getTest7()));
    				}
    				if (TelaioEucaris != null) {
    					TelaioEucaris.setText(Html.fromHtml(targaInfo.getTest8()));
    				}
    				
    			}
    			
    			return view;
    		}

    	}
}
