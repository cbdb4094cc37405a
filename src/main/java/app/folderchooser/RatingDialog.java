/*
 * Shows a star rating dialog with three buttons that report to listener: the positive button sends
 * the current rating, and the negative and third buttons call onNegative and onLater. The positive
 * button is dimmed and disabled whenever the rating changes to 0, and it is re-enabled on any
 * other value.
 */
package app.folderchooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import android.view.WindowManager;

public class RatingDialog extends AlertDialog implements View.OnClickListener {
    public AlertDialog dialog;
    public Button thirdButton;
    /**
     * Must be set before any button is tapped, because onClick calls it directly.
     */
    public Listener listener;
    public Button negativeButton;
    public Button positiveButton;
    public RatingBar ratingBar;
    public TextView titleView;

    public interface Listener {
        void onNegative();

        void onLater();

        void onRatingSubmitted(float rating);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view falls through and does nothing.
        switch (v.getId()) {
            case R.id.btnIswiftNegative:
                listener.onNegative();
                return;
            case R.id.btnIswiftPositive:
                // Sends the rating bar's current value as a float star count.
                listener.onRatingSubmitted(ratingBar.getRating());
                return;
            case R.id.btnIswiftThird:
                listener.onLater();
                return;
        }
    }

    public RatingDialog(Context context) {
        super(context, R.style.InfoStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.ratedailog_layout);

        titleView = findViewById(R.id.tvISwiftDailogTitle);
        positiveButton = findViewById(R.id.btnIswiftPositive);
        negativeButton = findViewById(R.id.btnIswiftNegative);
        thirdButton = findViewById(R.id.btnIswiftThird);
        // All three buttons share this dialog as their click listener, so onClick has to handle
        // each of their ids.
        thirdButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        this.dialog = this;

        ratingBar = findViewById(R.id.rb);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Until the first change, the submit button keeps whatever enabled state and alpha
                // the layout gives it.
                if (ratingBar.getRating() == 0.0f) {
                    positiveButton.setAlpha(0.5f);
                    positiveButton.setEnabled(false);
                    return;
                }
                positiveButton.setAlpha(1.0f);
                positiveButton.setEnabled(true);
            }
        });
    }
}
