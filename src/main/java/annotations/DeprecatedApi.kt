/*
 * Opt-in marker, so using annotated code without opting in gives a compiler warning.
 */
package annotations

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin("1.4")
annotation class DeprecatedApi
