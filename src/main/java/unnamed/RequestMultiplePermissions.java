package unnamed;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends ResultContract {
    @Override
    public Intent createIntent(ComponentActivity context, Object o) {
        String[] input = (String[]) o;
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        return putExtra;
    }

    @Override
    public ResultContract.SynchronousResult getSynchronousResult(ComponentActivity context, Object o) {
        String[] input = (String[]) o;
        // An empty request answers at once with an empty map, with no prompt.
        boolean bIsEmpty = (input.length == 0);
        Map map = EmptyMapHolder.EMPTY;
        if (bIsEmpty) {
            return new ResultContract.SynchronousResult<>(map);
        }
        int length = input.length;
        int granted = 0;
        for (int i = 0; i < length; ++i) {
            String str = input[i];

            boolean grantedIs = PermissionHelper.checkSelfPermission(context, str) == 0;

            // One permission not granted means null, so the full request must go through.
            if (!grantedIs) {
                granted = 0;

                break;
            }

            granted = 1;
        }
        if (granted == 0) {
            return null;
        }
        int mapCapacity = BaseDialog.mapCapacity(input.length);
        // The map capacity is never below 16.
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        // LinkedHashMap keeps input order; duplicate permission names collapse into one entry.
        map = new LinkedHashMap(mapCapacity);
        for (String str : input) {
            map.put(str, true);
        }
        return new ResultContract.SynchronousResult<>(map);
    }

    @Override
    public Object parseResult(
        int resultCode,
        Intent intent) {
        Map result;
        // -1 is Activity.RESULT_OK; any other code, a null intent or missing arrays give an empty
        // map.
        if (resultCode == -1 && intent != null) {
            final String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            final int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (intArrayExtra == null || stringArrayExtra == null) {
                return EmptyMapHolder.EMPTY;
            }

            ArrayList grantedList = new ArrayList(intArrayExtra.length);
            for (int i1 : intArrayExtra) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                grantedList.add(i1 == 0);
            }
            ArrayList permissionList = ArrayUtils.toArrayList(stringArrayExtra);
            Iterator it = permissionList.iterator();
            Iterator it2 = grantedList.iterator();
            ArrayList arrayList = new ArrayList(Math.min(CollectionUtils.sizeOrDefault(permissionList), CollectionUtils.sizeOrDefault(grantedList)));
            // Names and results are paired up to the shorter list; extra entries on either side
            // are dropped.
            while (it.hasNext() && it2.hasNext()) {
                arrayList.add(new ValuePair(it.next(), it2.next()));
            }
            result = CollectionUtils.toMap(arrayList);
        } else {
            result = EmptyMapHolder.EMPTY;
        }
        return result;
    }
}
