/*
 * Stand-in for the eID engine: the ID card app's SDK service, which this app binds with the action
 * com.drariren.ausweisapp2.START_SERVICE and which cannot be had here. It plays the engine's side
 * of the JSON message exchange over IAusweisApp2Sdk with one simulated ID card in a simulated
 * reader ("Simulator"): RUN_AUTH (access rights, card, PIN, result url) and RUN_CHANGE_PIN (PIN,
 * new PIN). The card keeps its PIN and retry counter: a wrong PIN lowers the counter, and at 1 the
 * engine asks for the CAN. The result url of a successful authentication is the TC token url the
 * app gave, where the eID server (whatever the settings point at) redirects with the auth code.
 */
package standin.eid;

import android.app.Service;
import android.content.Intent;
import android.nfc.Tag;
import android.os.IBinder;
import android.os.RemoteException;

import com.drariren.ausweisapp2.IAusweisApp2Sdk;
import com.drariren.ausweisapp2.IAusweisApp2SdkCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInAusweisService extends Service {
    private final Engine engine = new Engine(new IdCard("123456"));

    @Override
    public IBinder onBind(Intent intent) {
        return engine;
    }

    /** The simulated ID card: its PIN (5 digits while it still has the transport PIN). */
    public static final class IdCard {
        private String pin;
        private int retryCounter = 3;

        public IdCard(String pin) {
            this.pin = pin;
        }
    }

    public static final class Engine extends IAusweisApp2Sdk.Stub {
        private static final List<String> REQUIRED = Arrays.asList("FamilyName", "GivenNames", "DateOfBirth");
        private static final List<String> OPTIONAL =
            Arrays.asList("Address", "BirthName", "PlaceOfBirth", "Nationality", "DocumentType", "AgeVerification");

        private final IdCard card;
        private final Map<String, IAusweisApp2SdkCallback> sessions = new ConcurrentHashMap<>();
        // Answers go out from one thread of their own, in order, as from the engine's process.
        private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "eid-engine");
            thread.setDaemon(true);
            return thread;
        });
        private final List<String> effective = new ArrayList<>();
        private String workflow;
        private String tcTokenUrl;
        private boolean pinExpected;

        public Engine(IdCard card) {
            this.card = card;
        }

        @Override
        public boolean connectSdk(IAusweisApp2SdkCallback callback) throws RemoteException {
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, callback);
            callback.sessionIdGenerated(sessionId, true);
            return true;
        }

        @Override
        public boolean send(String sessionId, String message) {
            IAusweisApp2SdkCallback callback = sessions.get(sessionId);
            if (callback == null) return false;
            JSONObject command;
            try {
                command = new JSONObject(message);
            } catch (JSONException e) {
                return false;
            }
            worker.execute(() -> {
                try {
                    handle(callback, command);
                } catch (JSONException | RemoteException e) {
                    sessions.remove(sessionId);
                }
            });
            return true;
        }

        /** The simulated reader holds its card already; a tag only tells that a card is there. */
        @Override
        public boolean updateNfcTag(String sessionId, Tag tag) {
            return sessions.containsKey(sessionId);
        }

        private synchronized void handle(IAusweisApp2SdkCallback callback, JSONObject command)
            throws JSONException, RemoteException {
            String cmd = command.getString("cmd");
            switch (cmd) {
                case "RUN_AUTH":
                    workflow = "AUTH";
                    pinExpected = false;
                    tcTokenUrl = command.getString("tcTokenURL");
                    effective.clear();
                    effective.addAll(REQUIRED);
                    callback.receive(message("AUTH").toString());
                    callback.receive(accessRights().toString());
                    break;
                case "SET_ACCESS_RIGHTS":
                    if (!"AUTH".equals(workflow)) {
                        badState(callback, cmd);
                        break;
                    }
                    effective.retainAll(REQUIRED);
                    JSONArray chosen = command.getJSONArray("chat");
                    for (int i = 0; i < chosen.length(); i++) {
                        if (OPTIONAL.contains(chosen.getString(i))) effective.add(chosen.getString(i));
                    }
                    callback.receive(accessRights().toString());
                    break;
                case "ACCEPT":
                    if (!"AUTH".equals(workflow)) {
                        badState(callback, cmd);
                        break;
                    }
                    insertCard(callback);
                    break;
                case "RUN_CHANGE_PIN":
                    workflow = "CHANGE_PIN";
                    callback.receive(message("CHANGE_PIN").toString());
                    insertCard(callback);
                    break;
                case "SET_PIN":
                    setPin(callback, command.optString("value"));
                    break;
                case "SET_NEW_PIN":
                    if (!"NEW_PIN".equals(workflow)) {
                        badState(callback, cmd);
                        break;
                    }
                    String newPin = command.optString("value");
                    if (!newPin.matches("[0-9]{6}")) {
                        callback.receive(reader("ENTER_NEW_PIN").put("error", "The new PIN has 6 digits").toString());
                        break;
                    }
                    card.pin = newPin;
                    workflow = null;
                    callback.receive(message("CHANGE_PIN").put("success", true).toString());
                    break;
                default:
                    callback.receive(message("UNKNOWN_COMMAND").put("error", cmd).toString());
            }
        }

        private void setPin(IAusweisApp2SdkCallback callback, String pin) throws JSONException, RemoteException {
            if (!pinExpected) {
                badState(callback, "SET_PIN");
                return;
            }
            if (!pin.equals(card.pin)) {
                card.retryCounter--;
                // With one try left the card wants the CAN first.
                pinExpected = card.retryCounter > 1;
                callback.receive((pinExpected ? reader("ENTER_PIN") : message("ENTER_CAN")).toString());
                return;
            }
            card.retryCounter = 3;
            pinExpected = false;
            if ("CHANGE_PIN".equals(workflow)) {
                workflow = "NEW_PIN";
                callback.receive(reader("ENTER_NEW_PIN").toString());
            } else {
                workflow = null;
                callback.receive(message("AUTH")
                    .put("result", result("ok", null))
                    .put("url", tcTokenUrl)
                    .toString());
            }
        }

        private void insertCard(IAusweisApp2SdkCallback callback) throws JSONException, RemoteException {
            callback.receive(message("INSERT_CARD").toString());
            JSONObject reader = reader("READER");
            callback.receive(reader.toString());
            pinExpected = true;
            callback.receive(reader("ENTER_PIN").toString());
        }

        private void badState(IAusweisApp2SdkCallback callback, String cmd) throws JSONException, RemoteException {
            callback.receive(message("BAD_STATE").put("error", cmd).toString());
        }

        private JSONObject accessRights() throws JSONException {
            return message("ACCESS_RIGHTS").put("chat", new JSONObject()
                .put("effective", new JSONArray(effective))
                .put("optional", new JSONArray(OPTIONAL))
                .put("required", new JSONArray(REQUIRED)));
        }

        private JSONObject reader(String msg) throws JSONException {
            JSONObject cardState = new JSONObject()
                .put("inoperative", false)
                .put("deactivated", false)
                .put("retryCounter", card.retryCounter);
            JSONObject reader = new JSONObject()
                .put("name", "Simulator")
                .put("insertable", false)
                .put("attached", true)
                .put("keypad", false)
                .put("card", cardState);
            if ("READER".equals(msg)) return reader.put("msg", msg);
            return message(msg).put("reader", reader);
        }

        private static JSONObject result(String major, String message) throws JSONException {
            JSONObject result = new JSONObject()
                .put("major", "http://www.bsi.bund.de/ecard/api/1.1/resultmajor#" + major);
            if (message != null) result.put("message", message);
            return result;
        }

        private static JSONObject message(String msg) throws JSONException {
            return new JSONObject().put("msg", msg);
        }
    }
}
