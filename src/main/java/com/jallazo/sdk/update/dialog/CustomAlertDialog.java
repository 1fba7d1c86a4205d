package com.jallazo.sdk.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

/**
 * The class inherits AlertDialog and shows the progress of an update download.
 */
public class CustomAlertDialog extends AlertDialog {
    /**
     * Update dialog that follows download progress by broadcast. The buttons are looked up in
     * show(), so the receiver and click handlers depend on show() having run.
     */
    private Builder builder;
    private CustomAlertDialog dialog;
    private Context mContext;
    private ProgressBroadCast mProgressBroadCast;

    /**
     * Registers the download progress receiver, which is unregistered on dismiss.
     *
     * @param context outer context
     */
    protected CustomAlertDialog(Context context) {
        super(context);
        dialog = this;
        mContext = context;
        mProgressBroadCast = new ProgressBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent_action_DOWNLOAD_PROGRESS_ACTION");
        intentFilter.addAction("intent_action_DOWNLOAD_SUCCESS_ACTION");
        intentFilter.addAction("intent_action_DOWNLOAD_FAILE_ACTION");
        // Registered here for the life of the dialog. Each instance must be dismissed to release
        // it.
        context.registerReceiver(mProgressBroadCast, intentFilter);
    }

    /**
     * Judge whether the current dialog is must be update.<br>
     *
     * @return If true dialog will not support to cancel or back off.<br>
     * else the dialog can support to cancel or back off.<br>
     */
    public boolean isMustUpdate() {
        return builder.isMustUpdate;
    }

    /**
     * Dialog attribute of Setup。<br>
     * public interface by builder
     *
     * @param builder
     */
    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void dismiss() {
        // A second dismiss would unregister a receiver that is already gone. The resulting
        // IllegalArgumentException is caught so super.dismiss() still runs.
        try {
            if (mProgressBroadCast != null) {
                mContext.unregisterReceiver(mProgressBroadCast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Shows the dialog and binds its buttons.
     */
    @Override
    public void show() {
        // AlertDialog creates its buttons during show(), so getButton returns null before this
        // call.
        super.show();
        builder.installBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // The install button stays hidden until a download-success broadcast arrives.
        builder.installBtn.setVisibility(View.GONE);
        builder.positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        builder.negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        //button visibilty
        builder.negativeBtn.setVisibility(TextUtils.isEmpty(
                builder.negativeBtnText) ? View.GONE
                : View.VISIBLE);
        builder.positiveBtn.setVisibility(TextUtils.isEmpty(
                builder.positiveBtnText) ? View.GONE
                : View.VISIBLE);
        // Setting the listener on the Button replaces AlertDialog's default handler, so pressing
        // "upgrade" does not dismiss the dialog.
        builder.positiveBtn.setOnClickListener(view -> {

            // In a forced update both buttons are hidden once the download starts, leaving no way
            // to leave the dialog.
            if (isMustUpdate()) {
                builder.negativeBtn.setVisibility(View.GONE);
                builder.positiveBtn.setVisibility(View.GONE);
                dialog.setMessage("正在下载中......");
            } else {
                builder.negativeBtn.setVisibility(View.VISIBLE);
                builder.positiveBtn.setVisibility(View.VISIBLE);
            }
            if (builder.sureBtnClickListener != null) {
                builder.sureBtnClickListener.onClick(dialog);
            }
        });
        builder.negativeBtn.setOnClickListener(view -> {
            // The dialog is dismissed, which also drops the receiver, before the cancel callback
            // runs.
            dismiss();
            if (builder.cancelBtnClickListener != null) {
                builder.cancelBtnClickListener.onClick(dialog);
            }
        });
        builder.installBtn.setOnClickListener(view -> {
            if (builder.subTextClickListener != null) {
                builder.subTextClickListener.onClick(dialog);
            }

        });
    }

    /**
     * The callback function which button selected invoke
     */
    public interface BtnOnClickListener {
        /**
         * When the listener event was current dialog.
         *
         * @param dialog The current dialog which invoke the listener
         */
        void onClick(CustomAlertDialog dialog);
    }

    public static class Builder {
        private Activity context;
        private Button positiveBtn;
        private Button negativeBtn;
        private Button installBtn;
        private BtnOnClickListener sureBtnClickListener;
        private BtnOnClickListener cancelBtnClickListener;
        private BtnOnClickListener subTextClickListener;
        private String message;
        private String title;
        private String positiveBtnText;
        private String negativeBtnText;
        private String subText;
        private boolean isMustUpdate;

        /**
         * Set the message which the dialog show
         *
         * @param message the message context
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the message which the dialog show
         *
         * @param id string resId
         */
        public Builder setMessage(int id) {
            // The resource overloads read strings from the Builder's Activity, which therefore
            // must not be null.
            message = context.getString(id);
            return this;
        }

        /**
         * Set the title which the dialog top show
         *
         * @param id string resId
         */
        public Builder setTitle(int id) {
            title = context.getString(id);
            return this;
        }

        /**
         * Set the title which the dialog top show
         *
         * @param title title text
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the NegativeButton Text
         */
        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;

        }

        /**
         * Set the PositiveButton Text
         */
        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;

        }

        /**
         * Set the subText in Dialog
         *
         * @param subText string context
         */
        public Builder setSutText(String subText) {
            this.subText = subText;
            return this;
        }

        /**
         * Set the subText in Dialog
         *
         * @param id string resId
         */
        public Builder setSutText(int id) {
            this.subText = context.getString(id);
            return this;
        }

        /**
         * Set the "Sure" Button listener
         */
        public Builder setSureButtonListener(BtnOnClickListener listener) {
            this.sureBtnClickListener = listener;
            return this;
        }

        /**
         * Set the SubText listener
         */
        public Builder setSubTextListener(BtnOnClickListener listener) {
            this.subTextClickListener = listener;
            return this;
        }

        /**
         * Set the "cancle" Button listener
         */
        public Builder setCancleButtonListener(BtnOnClickListener listener) {
            this.cancelBtnClickListener = listener;
            return this;
        }

        /**
         * When mustUpdate is True mean It does not support to cancle or back
         * off, Otherwise the dialog can support to cancle or back off.
         *
         * @param mustUpdate Compulsory update
         */
        public Builder setMustUpdate(boolean mustUpdate) {
            this.isMustUpdate = mustUpdate;
            return this;
        }

        /**
         * @param context outer activity
         */
        public Builder(Activity context) {
            super();
            this.context = context;
        }

        /**
         * Update Version Dialog
         */
        public CustomAlertDialog createUpdateVersion() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            dialog.setTitle(this.title + "");
            dialog.setMessage(this.message + "");
            // The null listener only creates the three buttons. The real click handling is
            // attached in show().
            DialogInterface.OnClickListener listener = null;
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "升级", listener);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listener);
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "安装", listener);
            // A forced update can be closed neither by touching outside nor with the back key.
            dialog.setCanceledOnTouchOutside(!this.isMustUpdate);
            dialog.setCancelable(!this.isMustUpdate);
            // The builder must be attached before show(), which reads its text, listeners and
            // isMustUpdate.
            dialog.setBuilder(this);
            return dialog;
        }
    }

    private class ProgressBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("intent_action_DOWNLOAD_PROGRESS_ACTION")) {
                int max = intent.getIntExtra("DOWNLOAD_TOTAL_SIZE", 0);
                int value = intent.getIntExtra("DOWNLOAD_CURRENT_SIZE", 0);
                // Example: 512 of 2048 gives 25%. With max 0 the float division does not throw:
                // 0/0 is NaN, which becomes 0.
                int descProgress = (int) (value / (max + 0f) * 100);
                dialog.setMessage("正在下载中..." + descProgress + "%");
            } else if (intent.getAction().equals("intent_action_DOWNLOAD_SUCCESS_ACTION")) {
                //下载成功
                dialog.setMessage("下载成功，请点击安装");
                // Only after success can the user press "install". Its action comes from
                // subTextClickListener.
                builder.installBtn.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equals("intent_action_DOWNLOAD_FAILE_ACTION")) {
                //下载失败
                builder.installBtn.setVisibility(View.GONE);
                // After a failure "upgrade" comes back so the user can retry. "Cancel" comes back
                // only when the update is not forced.
                if (isMustUpdate()) {
                    builder.positiveBtn.setVisibility(View.VISIBLE);
                    builder.negativeBtn.setVisibility(View.GONE);
                } else {
                    builder.positiveBtn.setVisibility(View.VISIBLE);
                    builder.negativeBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
