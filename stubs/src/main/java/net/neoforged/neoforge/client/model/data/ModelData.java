// Stand-in for the game's ModelData, written for moretransport_evdemex.
package net.neoforged.neoforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
