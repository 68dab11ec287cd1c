package unnamed;

/*
 * 类描述：CustomDialog的回调
 */

public final class CustomDialogEvents {

    private CustomDialogEvents() {
    }

    public interface Listener {
        /**
         * The confirm button was pressed.
         */
        void onConfirm();

        /**
         * The cancel button was pressed.
         */
        void onCancel();

        /**
         * The dialog was closed another way (back key, outside touch).
         */
        void onClose();
    }
}
