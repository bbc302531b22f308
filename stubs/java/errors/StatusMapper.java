package errors;

import com.google.android.gms.common.api.Status;

/** Stand-in for the copied Firebase Auth error mapping (CodecHolder kinds 6-8): an error code becomes a failure Status. */
public class StatusMapper {
    public static Status fromCode(String code) {
        return new Status(17499, code);
    }
}
