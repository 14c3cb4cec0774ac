package unnamed;

/**
 * The hooks that TintResourceManager gives its DrawableResources.
 */
public final class TintHooks {
}
