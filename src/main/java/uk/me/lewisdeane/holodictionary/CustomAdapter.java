/*
 * Fills list rows with a word heading, a "Definition:" line and a "Usage:" line taken from three
 * parallel string lists at the same position. The adapter's row count comes from the headings list
 * alone. getView reuses or inflates an lv_item row and bolds each label with spans. It applies one
 * typeface to all three views and hides the usage line when the example is empty.
 */
package uk.me.lewisdeane.holodictionary;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<String>{

    /**
     * These three lists are read at the same index, so definitions and examples need at least as
     * many entries as headings, or get(position) throws.
     */
    ArrayList<String> mHeadings = new ArrayList<String>();
    ArrayList<String> mDefinitions = new ArrayList<String>();
    ArrayList<String> mExamples = new ArrayList<String>();

    /**
     * Reloaded from assets on every getView call; only the light slab face at index 1 is applied
     * to the views.
     */
    Typeface[] mTypeface = new Typeface[3];
    
    public CustomAdapter(Context _context, int _resource, ArrayList<String> _mHeadings, ArrayList<String> _mDefinitions, ArrayList<String> _mExamples) {
        // Only the headings list goes to the superclass, so getCount follows its size.
        super(_context, _resource, _mHeadings);
        mHeadings = _mHeadings;
        mDefinitions = _mDefinitions;
        mExamples = _mExamples;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        if (v == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            v = li.inflate(R.layout.lv_item, null);
        }
        mTypeface[0] = Typeface.createFromAsset(getContext().getResources().getAssets(), "RobotoCondensed-Italic.ttf");
        mTypeface[1] = Typeface.createFromAsset(getContext().getResources().getAssets(), "RobotoSlab-Light.ttf");
        mTypeface[2] = Typeface.createFromAsset(getContext().getResources().getAssets(), "RobotoCondensed-Regular.ttf");
        // Index order (heading, definition, usage) matches the text array and the loop index x,
        // which picks the view to restyle.
        TextView[] mTextView = {(TextView) v.findViewById(R.id.lv_heading), (TextView) v.findViewById(R.id.lv_definition), (TextView) v.findViewById(R.id.lv_example)};
        String[] text = {mHeadings.get(position), mDefinitions.get(position), mExamples.get(position)};
        if (text != null) {
            for (int x=0; x < 3; x++){
                switch (x){
                    case 0:
                        break;
                    case 1:
                        SpannableStringBuilder sb = new SpannableStringBuilder( "Definition: " + text[1] );
                        StyleSpan bss = new StyleSpan(Typeface.BOLD);
                        StyleSpan iss = new StyleSpan(Typeface.NORMAL);
                        // 11 is the length of "Definition:", so the label and colon are bold and
                        // the trailing space starts the normal span.
                        sb.setSpan(bss, 0, 11, SpannableString.SPAN_INCLUSIVE_INCLUSIVE); // make the "Definition:" label bold
                        sb.setSpan(iss, 11, sb.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);  // keep the rest normal
                        mTextView[1].setText(sb);
                        // falls through to also set the usage text
                    case 2:
                        SpannableStringBuilder sb2 = new SpannableStringBuilder( "Usage: " + text[2] );
                        StyleSpan bss2 = new StyleSpan(Typeface.BOLD);
                        StyleSpan iss2 = new StyleSpan(Typeface.NORMAL);
                        // 6 is the length of "Usage:", the same split as the definition label.
                        sb2.setSpan(bss2, 0, 6, SpannableString.SPAN_INCLUSIVE_INCLUSIVE); // make the "Usage:" label bold
                        sb2.setSpan(iss2, 6, sb2.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);  // keep the rest normal
                        mTextView[2].setText(sb2);
                        break;
                    default:
                        break;
                }
                mTextView[0].setText(text[0]);
                mTextView[x].setTypeface(mTypeface[1]);
            }
            // A recycled row may have been hidden for an earlier item, so it is made VISIBLE again
            // here; a usage of only spaces is not "" and stays visible.
            if (text[2].equals("")){
                mTextView[2].setVisibility(View.GONE);
            } else {
                mTextView[2].setVisibility(View.VISIBLE);
            }
        }
        return v;
    }

}
