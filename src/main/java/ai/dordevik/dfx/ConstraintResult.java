package ai.dordevik.dfx;

import java.util.HashMap;

/**
 * Holds a constraint result.
 * If there is an issue, an overall Warn or Error status is set, and a map of the constraints is set.
 * The key is the name of the constraint.
 * Statuses can be Good, Warn, or Error.
 */
public class ConstraintResult {
    /**
     * status is the overall result, and constraints maps each constraint name to its own status.
     * The map is stored by reference.
     */
    public ConstraintResult(ConstraintStatus status, HashMap<String,ConstraintStatus> constraints) {
        this.status = status;
        this.constraints = constraints;
    }
    public final ConstraintStatus status;
    public final HashMap<String,ConstraintStatus> constraints;

    public enum ConstraintReason {
        /**
         * Unknown reason
         */
        UNKNOWN(0),
        /**
         * Face is far
         */
        FACE_FAR(1),
        /**
         * Face direction
         */
        FACE_DIRECTION(2),
        /**
         * Face movement
         */
        FACE_MOVEMENT(3),
        /**
         * No face
         */
        FACE_NONE(4),
        /**
         * Face off target
         */
        FACE_OFFTARGET(5),
        /**
         * Image is bright
         */
        IMAGE_BRIGHT(6),
        /**
         * Image is dark
         */
        IMAGE_DARK(7),
        /**
         * Image quality
         */
        IMAGE_QUALITY(8),
        /**
         * Image is empty
         */
        IMAGE_EMPTY(9),
        /**
         * Image is backlit
         */
        IMAGE_BACKLIT(10),
        /**
         * Low FPS
         */
        LOW_FPS(11),
        /**
         * Camera movement
         */
        CAMERA_MOVEMENT(12),
        /**
         * Face is near
         */
        FACE_NEAR(13),
        /**
         * This semicolon ends the constant list; the field and constructor below need it.
         */
        ;
        /**
         * The explicit code is independent of ordinal(), so reordering the constants keeps the
         * codes, but each code must stay unique.
         */
        private final int value;

        ConstraintReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * The status of the constraint result
     */
    public enum ConstraintStatus {
        Good,
        Warn,
        Error
    }

    /**
     * Matches names case-insensitively, so "facefar" and "FaceFar" both give FACE_FAR. Any other
     * text, including an empty string, gives UNKNOWN. A null argument throws NullPointerException
     * because equalsIgnoreCase is called on it.
     */
    public static ConstraintReason getConstraintReasonFromString(String reason) {
        if (reason.equalsIgnoreCase("FaceFar")) {
            return ConstraintReason.FACE_FAR;
        } else if (reason.equalsIgnoreCase("FaceDirection")) {
            return ConstraintReason.FACE_DIRECTION;
        } else if (reason.equalsIgnoreCase("FaceMovement")) {
            return ConstraintReason.FACE_MOVEMENT;
        } else if (reason.equalsIgnoreCase("FaceNone")) {
            return ConstraintReason.FACE_NONE;
        } else if (reason.equalsIgnoreCase("FaceOffTarget")) {
            return ConstraintReason.FACE_OFFTARGET;
        } else if (reason.equalsIgnoreCase("ImageBright")) {
            return ConstraintReason.IMAGE_BRIGHT;
        } else if (reason.equalsIgnoreCase("ImageDark")) {
            return ConstraintReason.IMAGE_DARK;
        } else if (reason.equalsIgnoreCase("ImageQuality")) {
            return ConstraintReason.IMAGE_QUALITY;
        } else if (reason.equalsIgnoreCase("ImageEmpty")) {
            return ConstraintReason.IMAGE_EMPTY;
        } else if (reason.equalsIgnoreCase("ImageBackLit")) {
            return ConstraintReason.IMAGE_BACKLIT;
        } else if (reason.equalsIgnoreCase("LowFps")) {
            return ConstraintReason.LOW_FPS;
        } else if (reason.equalsIgnoreCase("CameraMovement")) {
            return ConstraintReason.CAMERA_MOVEMENT;
        } else if (reason.equalsIgnoreCase("FaceNear")) {
            return ConstraintReason.FACE_NEAR;
        }
        return ConstraintReason.UNKNOWN;
    }

    @Override
    public String toString() {
        // Prints the overall status followed by the map's own toString, for example
        // "ConstraintResult: Warn {…}".
        StringBuilder ret = new StringBuilder("ConstraintResult: ");
        ret.append(status);
        ret.append(" ");
        ret.append(constraints);
        return ret.toString();
    }
}
