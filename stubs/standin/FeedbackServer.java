// Stand-in for the feedback server: keeps the messages in memory.
package standin;

import java.util.ArrayList;
import java.util.List;

public class FeedbackServer {
    public static final List<String> messages = new ArrayList<>();

    public static boolean send(String message) {
        messages.add(message);
        return true;
    }
}
