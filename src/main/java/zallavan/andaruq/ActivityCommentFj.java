/*
 * Declares an empty public class with no fields or methods.
 */
package zallavan.andaruq;

public class ActivityCommentFj {
}
