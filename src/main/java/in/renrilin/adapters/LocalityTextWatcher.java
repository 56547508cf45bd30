/*
 * Starts a new background prediction fetch on each change to the search text. While offline, every
 * change shows an alert instead.
 */
package in.renrilin.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import in.renrilin.helpers.Utils;

class LocalityTextWatcher implements TextWatcher {
	
	LocalityTextWatcher(LocalityAutocompleteAdapter adapter) {
		
		this.adapter = adapter;
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if (!Utils.isNetworkAvailable(adapter.context)) {
				
			Utils.createAlert(adapter.context,
				"We couldn't connect to internet.").show();
	
		} else {
			
			// Empty text or a disconnected client starts nothing, so the list keeps its last
			// predictions.
			if (s.length() > 0 && adapter.apiClient.isConnected()) {
	        	
	        	new LocalityFetchTask(adapter).execute(s.toString());
	    	
	        }
        
		}
        
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	final LocalityAutocompleteAdapter adapter;
	
}
