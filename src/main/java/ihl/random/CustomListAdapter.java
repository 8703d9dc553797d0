/*
 * Shows each entry of a string array as a row built from the mylist layout, splitting the entry at
 * ";" so its first part fills the gift text and its second part fills the name text.
 */
package ihl.random;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class CustomListAdapter extends ArrayAdapter<String> {
   private final Activity context;
   private final String[] mainList;
   
   public CustomListAdapter(Activity context, String[] mainList) {
       super(context, R.layout.mylist, mainList);
       this.context = context;
       this.mainList = mainList;
   }
   
   @Override
   public View getView(int position, View view, ViewGroup parent) {
	  
	   LayoutInflater inflater=context.getLayoutInflater();
       // A fresh row is inflated on every call and the recycled view passed in is left unused, so
       // each row starts from the layout's default texts.
       View rowView = inflater.inflate(R.layout.mylist, parent, false);
       
       try {
           TextView itemGift = rowView.findViewById(R.id.itemGift);
           ImageView imageView = rowView.findViewById(R.id.icon);
           TextView textViewWinPhase = rowView.findViewById(R.id.textViewWin);
           TextView textViewName = rowView.findViewById(R.id.textViewName);
           String itemname = mainList[position];
           // "Book;Anna" gives {"Book","Anna"}. An entry without ";" has one part, parts[1]
           // throws, and the row shows no name.
           String[] parts = itemname.split(";");

           try {
           // A failure here is caught on its own, so the name below is still tried.
           itemGift.setText(parts[0]);} catch (Exception e) {}

           // Any failure in this block is swallowed, and the row is still returned with whatever
           // texts were set before it.
           textViewName.setText(parts[1]);
       }
       
       catch (Exception e) {}
      
       return rowView;	
   }
}
