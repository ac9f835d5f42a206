// Stand-in for the game's Options, written for moretransport_evdemex.
package net.minecraft.client;

public class Options {
    private static final String MOVE = "key.categories.movement";
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, MOVE);
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65, MOVE);
    public final KeyMapping keyDown = new KeyMapping("key.back", 83, MOVE);
    public final KeyMapping keyRight = new KeyMapping("key.right", 68, MOVE);
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, MOVE);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, MOVE);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public boolean hideGui;
    public boolean pauseOnLostFocus = true;
    /**
     * This option takes any value, where the game's keeps the field of view within 30 to 110.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<GraphicsStatus> graphicsMode = new OptionInstance<>(GraphicsStatus.FANCY);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> fov() { return fov; }
    public OptionInstance<GraphicsStatus> graphicsMode() { return graphicsMode; }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
