/*
 * Holds the endpoint strings ServerCall uses. The first four are absolute URLs, sent as they
 * stand, for login, guest access, activation and enquiry. The rest are paths beginning with a
 * slash that ServerCall appends to the base address kept in preferences.
 */
package app.raldano.com.dataentryapp.ServerUtils;

public class Urls
{
    public final static String LOGIN="https://dataentry-backend.example/backend/userLogin.php";
    public final static String GUESTLOGIN="https://dataentry-backend.example/backend/guestLogin.php";
    public final static String ACTIVATE="https://dataentry-backend.example/backend/ActivateDE.php";
    public final static String ENQUERY="https://dataentry-backend.example/backend/Enquery.php";

    /**
     * Relative paths; each needs the stored base prefixed before it forms a full URL.
     */
    public final static String SYNCURL="/DataEntry/Sync.php";
    public final static String EXPORTURL="/DataEntry/export.php";
    public final static String EXPORTPEEL="/DataEntry/exportPeel.php";
    public final static String EXPORTGRAD="/DataEntry/exportGrad.php";
    public final static String EXPORTSORT="/DataEntry/exportSort.php";
    public final static String EXPORTIN="/DataEntry/exportTin.php";
    public final static String EXPORTPOUCH="/DataEntry/exportPouch.php";
    public final static String EXPORTSTAFF="/DataEntry/exportStaff.php";
    public final static String EXPORTALL="/DataEntry/exportAll.php";
}
