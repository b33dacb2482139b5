package unnamed;

/** React Native modal: the dialog whose back key asked to close. */
public class ModalHostDialog {
}
