// Build information shown in the About dialog.
public class Info {
    /**
     * Fixed text, printed as-is by AboutDialog.
     */
    static String hostname = "buildhost.example";
    static String date = "Wed Feb 13 12:41:43 2002";
    static String version = "ALPHA 0.2";

}
