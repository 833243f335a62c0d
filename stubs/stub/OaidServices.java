/*
 * Stand-in for the phone makers' OAID services and providers (device parts that can't be had here). It issues
 * a random id once and keeps answering it: OaidBinder answers the makers' Binder interfaces, and
 * OaidProvider the Vivo, Nubia and Meizu providers. Tests and the example register them with Robolectric.
 */
package stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class OaidServices {

    public static final String ID = UUID.randomUUID().toString();

    public static final String VIVO = "com.vivo.vms.IdProvider";
    public static final String NUBIA = "cn.nubia.identity";
    public static final String MEIZU = "com.meizu.flyme.openidsdk";

    /** Interface token to transaction code. */
    private static final Map<String, Integer> CODES = new HashMap<>();
    private static final String OPEN_ID = "com.heytap.openid.IOpenID";

    static {
        CODES.put("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
        CODES.put("com.samsung.android.deviceidservice.IDeviceIdService", 1);
        CODES.put("com.zui.deviceidservice.IDeviceidInterface", 1);
        CODES.put("com.asus.msa.SupplementaryDID.IDidAidlInterface", 3);
        CODES.put(OPEN_ID, 1);
        CODES.put("com.bun.lib.MsaIdInterface", 3);
    }

    /** Answers a known interface token with its code; the openid one also needs the "OUID" argument. */
    public static final class OaidBinder extends Binder {
        /**
         * Unlike Binder's own onTransact, which answers INTERFACE_TRANSACTION with the descriptor,
         * this override never calls super, so codes that Binder itself handles are not answered
         * here.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            for (Map.Entry<String, Integer> entry : CODES.entrySet()) {
                data.setDataPosition(0);
                try {
                    data.enforceInterface(entry.getKey());
                } catch (SecurityException e) {
                    continue;
                }
                if (entry.getValue() != code) {
                    return false;
                }
                if (entry.getKey().equals(OPEN_ID)) {
                    data.readString();  // package name
                    data.readString();  // signature's SHA-1
                    if (!"OUID".equals(data.readString())) {
                        return false;
                    }
                }
                reply.writeNoException();
                reply.writeString(ID);
                return true;
            }
            return false;
        }
    }

    /** A "value" column for queries (Vivo, Meizu), and code 0 with the id for call (Nubia). */
    public static final class OaidProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{ID});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", "getOAID".equals(method) ? 0 : -1);
            bundle.putString("id", ID);
            return bundle;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
