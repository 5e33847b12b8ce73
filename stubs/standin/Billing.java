// Stand-in for the app-store billing service, which is not rebuilt: every purchase answers unpaid.
package standin;

public class Billing {
    public static Billing service = new Billing();

    public boolean purchase(String product) {
        return false;
    }
}
