// Stand-in for the SDK's transaction options.
package com.jaltedex.smartpos.transaction;

/** Stand-in for the SDK's transaction options. */
public class TransOption {
    public final int maxWaitingMs;
    public final boolean forceOnline;
    public final boolean skipPinVerification;
    public final boolean supportSeePhoneStartTransAgain;

    private TransOption(TransOptionBuilder builder) {
        this.maxWaitingMs = builder.maxWaitingMs;
        this.forceOnline = builder.forceOnline;
        this.skipPinVerification = builder.skipPinVerification;
        this.supportSeePhoneStartTransAgain = builder.supportSeePhoneStartTransAgain;
    }

    public static class TransOptionBuilder {
        private int maxWaitingMs = 60000;
        private boolean forceOnline;
        private boolean skipPinVerification;
        private boolean supportSeePhoneStartTransAgain;

        public TransOptionBuilder setMaxWaitingMs(int maxWaitingMs) {
            this.maxWaitingMs = maxWaitingMs;
            return this;
        }

        public TransOptionBuilder setForceOnline(boolean forceOnline) {
            this.forceOnline = forceOnline;
            return this;
        }

        public TransOptionBuilder setSkipPinVerification(boolean skipPinVerification) {
            this.skipPinVerification = skipPinVerification;
            return this;
        }

        public TransOptionBuilder setSupportSeePhoneStartTransAgain(boolean support) {
            this.supportSeePhoneStartTransAgain = support;
            return this;
        }

        public TransOption build() {
            return new TransOption(this);
        }
    }
}
