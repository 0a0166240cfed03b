// Stand-in for the Bukkit API: a world holding the entities spawned in it; nothing is rendered.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
    private final List<Entity> entities = new ArrayList<>();

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            T entity = type.getConstructor(Location.class).newInstance(location.clone());
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {throw new IllegalArgumentException(e);}
    }

    public List<Entity> getEntities() {return entities.stream().filter(Entity::isValid).toList();}
}
