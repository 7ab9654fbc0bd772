/*
 * Lets the user write a message and hands it to an email app. send trims the text and shows an
 * error on the field when nothing is left. Otherwise it fills a mailto intent with the feedback
 * address, a subject that carries the app name, and the message.
 */
package org.soldalio.newbible.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * A message to the developers, handed to an email app; an empty message is refused.
 */
public class FeedbackFragment extends BaseFragment {

    EditText messageEditText;
    Button sendButton;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        mToolbar.setTitle(R.string.feedback_title);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initActions() {
        sendButton.setOnClickListener(v -> send());
    }

    private void send() {
        // Trimming makes a message of only spaces or line breaks count as empty; the trimmed text
        // is what gets sent.
        String message = messageEditText.getText().toString().trim();
        if (message.isEmpty()) {
            messageEditText.setError(getString(R.string.feedback_empty));
            return;
        }
        // ACTION_SENDTO with a bare mailto: URI resolves only to apps that handle mailto links;
        // the address goes in EXTRA_EMAIL instead of the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getString(R.string.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(intent);
            // Reached only when an app was found; when none is found, the keyboard stays up and
            // the toast is shown.
            hideKeyBoard();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.feedback_no_email_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void updateSettingsColor() {
        SettingsTextStyleUtil.prepareSettingsTextViewsColor(messageEditText);
    }
}
