/*
 * Describes a reporting back end that can say whether it is enabled and can accept the current
 * session's details. SessionDetails is a value holder. Two instances are equal exactly when their
 * session ids are equal, and hashCode is taken from the id so it agrees with equals.
 */
package session;

import kotlin.jvm.internal.Intrinsics;

public interface Reporter {

    enum ReporterType { CRASHLYTICS, PERFORMANCE, MATT_SAYS_HI }

    final class SessionDetails {
        public final String sessionId;

        /**
         * A null id is rejected here, so hashCode and equals never see a null id.
         */
        public SessionDetails(String sessionId) {
            Intrinsics.checkNotNullParameter(sessionId, "sessionId");
            this.sessionId = sessionId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SessionDetails)) return false;
            SessionDetails otherDetails = (SessionDetails) other;
            if (!Intrinsics.areEqual(this.sessionId, otherDetails.sessionId)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.sessionId.hashCode();
        }

        @Override
        public String toString() {
            return "SessionDetails(sessionId=" + this.sessionId + ")";
        }
    }

    boolean isEnabled();

    void setSessionDetails(SessionDetails sessionDetails);
}
