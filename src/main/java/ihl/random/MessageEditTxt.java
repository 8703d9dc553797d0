/*
 * Shows a title-less edit dialog with a text box and two buttons, both of which just dismiss
 * unless the caller replaces a listener. Its views are looked up in onCreate, which runs on the
 * first show(), so the public fields are null before then. GiftList relies on this by filling
 * editText and rebinding yes only after calling show().
 */
package ihl.random;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

 class MessageEditTxt extends Dialog implements android.view.View.OnClickListener {

    public TextView textViewEng;
    public TextView textViewChi;
    public TextView textViewMark;
    public TextView textView;
    public ImageView imageView;
    public Dialog d;
    public Button yes, no;
    public EditText editText;

    public MessageEditTxt(Activity a) {
        super(a);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msgedittxt);

        yes = findViewById(R.id.btn_dialog);
        Button noBtn = findViewById(R.id.buttonBack);
        editText = findViewById(R.id.editText);
        yes.setOnClickListener(this);
        noBtn.setOnClickListener(this);

    }


    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_dialog:
            case R.id.buttonBack:

                // Cancel always just closes; confirm also closes here, unless its listener has
                // been rebound.
                dismiss();
                break;
            default:
                break;
        }

    }
}
