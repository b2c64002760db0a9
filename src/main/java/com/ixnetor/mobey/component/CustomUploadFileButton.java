/*
 * Compound view that inflates the card layout into this LinearLayout and looks up its three text
 * views once, in the constructor. Callers then set each line's text through the three setters,
 * which write straight into the stored views.
 */
package com.ixnetor.mobey.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.finexuscards.yippiepos.R;

public class CustomUploadFileButton extends LinearLayout {

    public TextView firstTextView;
    public TextView secondTextView;
    public TextView thirdTextView;

    public CustomUploadFileButton(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view puts the card's children under it, which the findViewById calls
        // below depend on.
        inflater.inflate(R.layout.custom_cardview_layout, this, true);

        firstTextView = (TextView) this.findViewById(R.id.textView1);
        secondTextView = (TextView) this.findViewById(R.id.textView2);
        thirdTextView = (TextView) this.findViewById(R.id.textView3);
        CardView cardView = (CardView) this.findViewById(R.id.cardView);
    }


    public void setTextForTextView1 (String text){
        firstTextView.setText(text);
    }

    public void setTextForTextView2 (String text){
        secondTextView.setText(text);
    }

    public void setTextForTextView3 (String text){
        thirdTextView.setText(text);
    }
}
