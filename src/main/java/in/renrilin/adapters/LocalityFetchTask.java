package in.renrilin.adapters;

import android.os.AsyncTask;
import android.view.View;

import in.renrilin.helpers.Utils;

import java.util.ArrayList;

/**
 * Runs fetchPredictions in the background. The status string is fixed and the result handling
 * ignores it.
 */
class LocalityFetchTask extends AsyncTask <String, String, String> {
	
	final LocalityAutocompleteAdapter adapter;
	
	ArrayList<LocalityPrediction> results;
	
	LocalityFetchTask(LocalityAutocompleteAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected String doInBackground(String... strings) {

		return fetchLocalities(strings);
	
	}

	@Override
	protected void onPostExecute(String getStatus) {
		
		showResults(getStatus);
	
	}
		
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		adapter.loadingIndicator.setVisibility(View.VISIBLE);
	
	}
	
	protected String fetchLocalities(String... strings) {
	
		String constraint = strings[0];
    
		// Kept on the task: showResults hands the list to the adapter on the main thread, just
		// before it is notified. A null makes it show the "couldn't reach Google" message.
		results = adapter.fetchPredictions(constraint);
		    
    	return "All Done!";
	
	}
	
    protected void showResults(String getStatus) {
    	
    	super.onPostExecute(getStatus);
    	
    	adapter.loadingIndicator.setVisibility(View.GONE);
    	
    	adapter.predictions = results;
    	if (adapter.predictions != null) {  		
        	
    		// Reached only when a list arrived.
    		adapter.notifyDataSetChanged();
        	
    	} else {
        	
    		Utils.createAlert(adapter.context, "We couldn't reach Google to get localities. Try again in sometime.").show();
    	
    	}
    
    }

}
