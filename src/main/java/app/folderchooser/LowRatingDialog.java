package app.folderchooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

public class LowRatingDialog extends AlertDialog implements View.OnClickListener {
    public Button btnSubmitFeedback;
    public Button btnCancel;
    public RatingBar rb;
    public RatingListener ratingListener;

    public interface RatingListener {
        void onCancel();

        void onFeedback();
    }

    @Override
    public void onClick(View v) {
    }

    public LowRatingDialog(Context context) {
        super(context, R.style.InfoStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // clears FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM
        getWindow().clearFlags(131080);
        // Views are looked up after setContentView, because before it findViewById returns null.
        setContentView(R.layout.low_ratedailog_layout);

        rb = (RatingBar) findViewById(R.id.rbq);
        btnSubmitFeedback = (Button) findViewById(R.id.btnIswiftFeedback);
        btnCancel = (Button) findViewById(R.id.btnIswiftCancel);

        // ratingListener is never null-checked, so it must be set before either button can be
        // tapped.
        btnSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ratingListener.onFeedback();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ratingListener.onCancel();
            }
        });
    }
}
