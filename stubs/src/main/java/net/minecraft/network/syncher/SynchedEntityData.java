// Stand-in for the game's SynchedEntityData, written for moretransport_evdemex.
package net.minecraft.network.syncher;

import java.util.*;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final SyncedDataHolder holder;
    private final EntityDataAccessor<?>[] keys;
    private final Object[] values, defaults;
    private final boolean[] dirty;
    private boolean isDirty;

    private SynchedEntityData(SyncedDataHolder holder, int size) {
        this.holder = holder;
        keys = new EntityDataAccessor<?>[size];
        values = new Object[size];
        defaults = new Object[size];
        dirty = new boolean[size];
    }

    private static synchronized int nextId(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) if (LAST_ID.containsKey(c)) return LAST_ID.get(c) + 1;
        return 0;
    }

    /**
     * Gives the next id after the nearest superclass's last one with no upper bound, where the
     * game rejects ids over 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> c, EntityDataSerializer<T> serializer) {
        LAST_ID.put(c, nextId(c));
        return new EntityDataAccessor<>(LAST_ID.get(c), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> a) { return (T) values[a.id()]; }
    public boolean isDirty() { return isDirty; }

    public <T> void set(EntityDataAccessor<T> a, T value) {
        if (!Objects.equals(value, values[a.id()])) {
            values[a.id()] = value;
            holder.onSyncedDataUpdated(a);
            dirty[a.id()] = isDirty = true;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private DataValue<?> pack(int i) { return new DataValue(i, keys[i].serializer(), values[i]); }

    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        isDirty = false;
        List<DataValue<?>> out = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            if (dirty[i]) out.add(pack(i));
            dirty[i] = false;
        }
        return out;
    }

    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) if (!Objects.equals(values[i], defaults[i])) out.add(pack(i));
        return out.isEmpty() ? null : out;
    }

    public void assignValues(List<DataValue<?>> list) {
        for (DataValue<?> v : list) {
            if (v.serializer() != keys[v.id()].serializer()) throw new IllegalStateException("Wrong type for synched data " + v.id());
            values[v.id()] = v.value();
            holder.onSyncedDataUpdated(keys[v.id()]);
        }
        holder.onSyncedDataUpdated(list);
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    public static class Builder {
        private final SynchedEntityData data;

        public Builder(SyncedDataHolder holder) { data = new SynchedEntityData(holder, nextId(holder.getClass())); }

        public <T> Builder define(EntityDataAccessor<T> a, T value) {
            data.keys[a.id()] = a;
            data.values[a.id()] = data.defaults[a.id()] = value;
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < data.keys.length; i++) if (data.keys[i] == null) throw new IllegalStateException(data.holder.getClass() + " lacks synched data " + i);
            return data;
        }
    }
}
