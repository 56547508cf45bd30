/*
 * Row holder for one prediction. It keeps the name view filled by bindPrediction and attaches one
 * click listener at creation; that listener reads the row's position only when tapped.
 */
package in.renrilin.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.renrilin.R;

public class LocalityViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    
    final LocalityAutocompleteAdapter adapter;
    
    public LocalityViewHolder(LocalityAutocompleteAdapter adapter, View itemView) {
        super(itemView);
        
        this.adapter = adapter;
        
        nameView = (TextView) itemView.findViewById(R.id.name);
        itemView.setOnClickListener(new PredictionClickListener(this, adapter));
    
    }
    
    
}
