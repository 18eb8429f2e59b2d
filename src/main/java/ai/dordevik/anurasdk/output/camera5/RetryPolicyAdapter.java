/*
 * Implements RetryPolicy with no state of its own, returning whatever RetryPolicy.a computes from
 * the given execution state.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.RetryPolicy;

public final class RetryPolicyAdapter implements RetryPolicy {
    @Override // androidx.camera.core.RetryPolicy
    public final RetryPolicy.RetryConfig onRetryDecisionRequested(RetryPolicy.ExecutionState executionState) {
        return RetryPolicy.a(executionState);
    }
}
