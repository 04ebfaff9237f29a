/*
 * Unchecked exception with no message or fields of its own.
 */
package errors;

public final class UnmatchedBranchException extends RuntimeException {
}
