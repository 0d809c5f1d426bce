/*
 * Extends the telecom ConnectionService with no overrides and is usable only from API level 23.
 */
package tv.quaritix.parent.util.helpers;

import android.os.Build;
import android.telecom.ConnectionService;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class LiluCallService extends ConnectionService {
}
