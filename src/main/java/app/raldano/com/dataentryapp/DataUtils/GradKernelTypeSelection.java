package app.raldano.com.dataentryapp.DataUtils;

/**
 * Names the kernel type stored with a grading or sorting record: 1 Wholes, 2 Piece, 3 Tukda
 * (the spinner order, one-based). Any other code has no name.
 */
public class GradKernelTypeSelection {

    public String getKernelNameByIndex(int index) {
        switch (index) {
            case 1:
                return "Wholes";
            case 2:
                return "Piece";
            case 3:
                return "Tukda";
            default:
                return "";
        }
    }
}
