package vivo.app.epm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import vivo.util.VLog;

/**
 * Monitoring exception handler
 *
 */
public class ExceptionReceiver implements IBinder.DeathRecipient {

    private static final String TAG = "ExceptionReceiver";

    /**
     * No params
     */
    public static final int RESULT_NONE = 0;
    /**
     * Exception has been addressed
     */
    public static final int RESULT_HANDLED = 1;
    /**
     * Exception hasn't been addressed, and let the default handlers handle it.
     */
    public static final int RESULT_UNHANDLED = 2;
    /**
     * Exception handler needs some time to address the exception.
     */
    public static final int RESULT_DEFERRED = 4;
    /**
     * Optional field for exception type.
     */
    public static final String KEY_EX_TYPE = "exType";
    /**
     * Optional field for exception Id.
     */
    public static final String KEY_EX_ID = "exId";
    /**
     * Optional field for callback.
     */
    public static final String KEY_CALLBACK = "callback";
    /**
     * Bundle key for deferred millis.
     */
    public static final String KEY_DEFERRED_MILLIS = "deferredMillis";
    /**
     * Bundle key for reason.
     */
    public static final String KEY_REASON = "reason";
    /**
     * Key of optional extra information.
     */
    public static final String KEY_EXTRA = "extra";

    /**
     * Each process listens on its own action suffixed with its name. If the name cannot be read,
     * concatenation appends "null".
     */
    public static final String NOTIFY_ACTION = "EPM.EXCEPTION_NOTIFY." + getProcName();

    /**
     * Process command line as unique key.
     */
    private static String getProcName() {
        // Returns null when the cmdline file is missing, empty or unreadable.
        String procCmdLine = String.format("/proc/%d/cmdline", android.os.Process.myPid());
        File file = new File(procCmdLine);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            // Names longer than 128 bytes are cut to the first 128.
            byte[] buf = new byte[128];
            fis = new FileInputStream(file);
            // Only the first NUL-terminated entry is needed.
            int len = fis.read(buf);
            if (len > 0) {
                int i = 0;
                for (; i < len; i++) {
                    if (buf[i] == 0) {
                        break;
                    }
                }
                // Stops at the first NUL, so bytes "a.b\0x" give "a.b". With no NUL in the bytes
                // read, all of them are used.
                return new String(buf, 0, i);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Minimum deferred time that could be accepted.
     */
    private static final int MIN_DEFERRED_MILLIS = 1000;

    /**
     * Static, but only touched under the singleton's lock.
     */
    private static final ArrayList<Receiver> CALLBACKS = new ArrayList<Receiver>();
    private static final int TRANSACTION_EXCEPTION_REPLY = IBinder.FIRST_CALL_TRANSACTION;

    private Handler mHandler;
    private boolean mInitialised;
    private IBinder mRemote;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type, id and callback are all required. -1 marks a missing value, so -1 can never be
            // a real type or id.
            if (NOTIFY_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int exType = extras.getInt(KEY_EX_TYPE, -1);
                    int exId = extras.getInt(KEY_EX_ID, -1);
                    IBinder remote = extras.getBinder(KEY_CALLBACK);
                    Bundle exExtra = extras.getBundle(KEY_EXTRA);
                    if (exType != -1 && exId != -1 && remote != null) {
                        handleException(exType, exId, remote, exExtra);
                    }
                }
            }
        }
    };

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ExceptionReceiver() {
    }

    /**
     * Only the first remote is adopted and watched for death. Later remotes are ignored until
     * binderDied clears it. If linkToDeath fails, the field is reset and the notification is
     * dropped.
     */
    private boolean checkRemote(IBinder remote) {
        synchronized (this) {
            if (mRemote == null) {
                try {
                    mRemote = remote;
                    mRemote.linkToDeath(this, 0);
                } catch (RemoteException e) {
                    mRemote = null;
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * @return The instance.
     */
    public static ExceptionReceiver getInstance() {
        return Instance.INSTANCE;
    }

    private void handleException(int exType, int exId, IBinder remote, Bundle extra) {
        if (checkRemote(remote)) {
            ArrayList<Receiver> callbacks;
            synchronized (this) {
                // A snapshot lets receivers register or unregister during dispatch, and the
                // receivers run without the lock held.
                callbacks = new ArrayList<Receiver>(CALLBACKS);
            }
            for (Receiver receiver : callbacks) {
                // Skips receivers removed after the snapshot. The first receiver returning true
                // takes over, and it must send the reply itself.
                if (!isRemoved(receiver) && receiver.onReceive(exType, exId, extra)) {
                    return;
                }
            }
            // Sent only when no receiver took the exception over.
            reply(exType, exId, RESULT_UNHANDLED, null);
        }
    }

    private boolean isRemoved(Receiver receiver) {
        synchronized (this) {
            return !CALLBACKS.contains(receiver);
        }
    }

    @Override
    public void binderDied() {
        synchronized (this) {
            // Replies are dropped until a later notification supplies a live remote.
            mRemote = null;
        }
    }

    /**
     * Connect to the exception notification.
     *
     * @param context Context used to register the notification receiver.
     */
    public void initialize(Context context) {
        synchronized (this) {
            // Repeated calls are no-ops. Notifications are handled on a dedicated HandlerThread,
            // so Receiver callbacks never run on the main thread.
            if (!mInitialised) {
                HandlerThread thread = new HandlerThread(TAG);
                thread.start();
                mHandler = new Handler(thread.getLooper());

                IntentFilter filter = new IntentFilter(NOTIFY_ACTION);
                context.registerReceiver(mReceiver, filter, null, mHandler,
                        Context.RECEIVER_NOT_EXPORTED);

                mInitialised = true;
                VLog.d(TAG, "initialize " + NOTIFY_ACTION);
            }
        }
    }

    /**
     * Set the additional receiver.
     *
     * @param receiver An callback to receive notification.
     */
    public void register(Receiver receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (this) {
            if (!CALLBACKS.contains(receiver)) {
                CALLBACKS.add(receiver);
            }
        }
    }

    /**
     * Send exception handling result to the monitoring server.
     *
     * @param exType Exception type.
     * @param exId   Exception Id.
     * @param result RESULT_.
     */
    public void reply(int exType, int exId, int result) {
        reply(exType, exId, result, null);
    }

    /**
     * Send exception handling result to the monitoring server.
     *
     * @param exType         Exception type.
     * @param exId           Exception Id.
     * @param deferredMillis The time needed to address the exception.
     */
    public void replyDefferred(int exType, int exId, long deferredMillis) {
        Bundle extra = null;
        // The limit is exclusive: 1000 sends RESULT_DEFERRED with no millis, while 1500 includes
        // them.
        if (deferredMillis > MIN_DEFERRED_MILLIS) {
            extra = new Bundle();
            extra.putLong(KEY_DEFERRED_MILLIS, deferredMillis);
        }
        reply(exType, exId, RESULT_DEFERRED, extra);
    }

    /**
     * Send exception handling result to the monitoring server.
     *
     * @param exType Exception type.
     * @param exId   Exception Id.
     * @param result RESULT_.
     * @param reason Reason about the result.
     */
    public void replyWithReason(int exType, int exId, int result, String reason) {
        Bundle extra = null;
        // A null or empty reason sends no extra at all.
        if (!TextUtils.isEmpty(reason)) {
            extra = new Bundle();
            extra.putString(KEY_REASON, reason);
        }
        reply(exType, exId, result, extra);
    }

    /**
     * Remove registered receiver.
     *
     * @param receiver The callback.
     */
    public void unregister(Receiver receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (this) {
            CALLBACKS.remove(receiver);
        }
    }

    /**
     * Send monitoring result of the exception.
     *
     * @param exType  Exception type.
     * @param exId    Exception Id.
     * @param result  RESULT_.
     * @param extra   Key is KEY_.
     */
    public void reply(int exType, int exId, int result, Bundle extra) {
        synchronized (this) {
            if (mRemote != null) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInt(exType);
                    data.writeInt(exId);
                    data.writeInt(result);
                    data.writeBundle(extra);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact does not wait for the server to
                    // handle the reply.
                    mRemote.transact(TRANSACTION_EXCEPTION_REPLY, data, reply, 1);
                    reply.readException();
                } catch (Exception e) {
                    // Ignore.
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Called on the handler thread. Returning true obliges the receiver to call one of the reply
     * methods later.
     */
    public interface Receiver {
        /**
         * Receive exception notification.
         *
         * @return true if the exception was taken over by this receiver.
         */
        boolean onReceive(int exType, int exId, Bundle extra);
    }

    /**
     * Holder class, so the singleton is created lazily and safely when getInstance first runs.
     */
    private static class Instance {

        private static final ExceptionReceiver INSTANCE = new ExceptionReceiver();
    }
}
