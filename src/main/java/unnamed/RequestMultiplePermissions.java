/*
 * Activity result contract that requests several permissions at once. createIntent packs the names
 * into the request-permissions intent. getSynchronousResult returns a result without launching
 * when the input is empty or everything is already granted. parseResult pairs the returned names
 * with their grant results.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override
    public Intent createIntent(Context context, String[] input) {
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, String[] input) {
        // An empty request completes at once with an empty map, and no intent is launched.
        boolean bIsEmpty = (input.length == 0);
        Map map = MapsKt.emptyMap();
        if (bIsEmpty) {
            return new ActivityResultContract.SynchronousResult<>(map);
        }
        int length = input.length;
        int granted = 0;
        // The scan stops at the first permission that is not granted; granted stays 1 only if
        // every permission passed.
        for (int i = 0; i < length; ++i) {
            String permission = input[i];

            boolean grantedIs = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

            if (!grantedIs) {
                granted = 0;

                break;
            }

            granted = 1;
        }
        if (granted == 0) {
            // Null means no synchronous answer exists, so the request has to go through the
            // intent.
            return null;
        }
        // Small inputs get a capacity of at least 16. LinkedHashMap keeps the input order, with
        // every permission mapped to true.
        int mapCapacity = MapsKt.mapCapacity(input.length);
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        map = new LinkedHashMap(mapCapacity);
        for (String permission : input) {
            map.put(permission, true);
        }
        return new ActivityResultContract.SynchronousResult<>(map);
    }

    @Override
    public Map<String, Boolean> parseResult(
        int resultCode,
        Intent intent) {
        Map result;
        // Any code other than RESULT_OK, a null intent or missing arrays give an empty
        // map.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            final String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            final int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults == null || permissions == null) {
                return MapsKt.emptyMap();
            }

            // Each grant code becomes true only when it equals PERMISSION_GRANTED.
            ArrayList grantedList = new ArrayList(grantResults.length);
            for (int grantResult : grantResults) {
                grantedList.add(grantResult == PackageManager.PERMISSION_GRANTED);
            }
            // Null names are dropped before pairing, so each name after a null lines up with an
            // earlier grant result.
            List permissionList = ArraysKt.filterNotNull(permissions);
            Iterator it = permissionList.iterator();
            Iterator it2 = grantedList.iterator();
            ArrayList pairs = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(permissionList, 10), CollectionsKt.collectionSizeOrDefault(grantedList, 10)));
            // Pairing stops at the shorter list, so surplus names or results are ignored.
            while (it.hasNext() && it2.hasNext()) {
                pairs.add(new Pair(it.next(), it2.next()));
            }
            // When a name appears twice, toMap keeps the value of its last pair.
            result = MapsKt.toMap(pairs);
        } else {
            result = MapsKt.emptyMap();
        }
        return result;
    }
}
