/*
 * Pending result that holds a fixed Status and returns it as the failed result, whatever status is
 * passed in.
 */
package unnamed;

public final class FailedPendingResult extends BasePendingResult {
    public final Status status;

    public FailedPendingResult(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public final ApiResult createFailedResult(Status status) {
        return this.status;
    }
}
