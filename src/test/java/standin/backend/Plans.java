package standin.backend;

/**
 * Test code only: puts an account of the backend stand-in on a paid plan (the stand-in itself
 * offers no way to do it).
 */
public final class Plans {
    private Plans() {
    }

    public static void putOnPlan(BackendStandIn backend, String email) {
        BackendStandIn.putOnPlan(backend, email);
    }
}
