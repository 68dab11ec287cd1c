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
        void a();

        /**
         * The cancel button was pressed.
         */
        void b();

        /**
         * The dialog was closed another way (back key, outside touch).
         */
        void c();
    }
}
