/*
 * Describes a new element to add at runtime: a Builder collects settings into a UiElementModel
 * through the same dotted paths MenuElementEditor uses. build then fills defaults and fixes the id
 * and model into a spec. The private constructor leaves the Builder as the only way to create one.
 */
package org.lorrovan.uicore.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.lorrovan.uicore.api.model.UiElementModel;

public final class MenuElementSpec {
    private final String id;
    private final UiElementModel model;

    private MenuElementSpec(String id, UiElementModel model) {
        this.id = id;this.model = model;
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public String id() {return id;}

    /** Returns a detached YAML representation of the new element. */
    public YamlConfiguration toConfiguration() {
        return ConfigurationCopy.configuration(model.properties());
    }

    public UiElementModel model() {
        return model;
    }

    public static final class Builder {
        private final String id;
        /**
         * Starts empty, so only the keys set by the calls below plus the defaults from build end
         * up in the spec.
         */
        private UiElementModel model=UiElementModel.empty();

        private Builder(String id){this.id=id;}

        public Builder text(String text){model=model.with("name",text);return this;}
        public Builder type(String type){model=model.with("type",type);return this;}
        public Builder position(double x,double y,double z){model=model.with("x",x).with("y",y).with("z",z);return this;}
        public Builder textSize(double size){model=model.with("text-size",size);return this;}
        /**
         * Null commands become an empty list and any other list is copied, matching
         * MenuElementEditor.commands.
         */
        public Builder commands(List<String> commands){model=model.with("command",commands==null?List.of():new ArrayList<>(commands));return this;}
        /**
         * Throws on an argument named type because it would overwrite action.type; arguments
         * applied before that key remain in this builder's model.
         */
        public Builder action(String type,Map<String,?> arguments){model=model.with("action.type",type); if(arguments!=null)arguments.forEach((k,v)->{if("type".equals(k))throw new IllegalArgumentException("Action argument cannot be named type");model=model.with("action."+k,v);}); return this;}
        public Builder visibleIfCustom(String type,Map<String,?> arguments){model=model.with("visible-if.custom.type",type); if(arguments!=null)arguments.forEach((k,v)->{if("type".equals(k))throw new IllegalArgumentException("Condition argument cannot be named type");model=model.with("visible-if.custom."+k,v);}); return this;}
        public Builder permission(String permission){model=model.with("permission",permission);return this;}
        public Builder nextMenu(String menuId){model=model.with("next-menu.enabled",true).with("next-menu.menu",menuId);return this;}
        public Builder stopMenu(boolean value){model=model.with("stop-menu.enabled",value);return this;}
        public Builder hoverEnlarge(boolean enabled,double scale){model=model.with("hover-enlarge.enabled",enabled).with("hover-enlarge.scale",scale);return this;}
        public Builder set(String path,Object value){model=model.with(path,value);return this;}
        /**
         * Each default is added only when its key is absent: name becomes the id, and x, y and z
         * become 0.0, 0.0 and 3.5. For example, builder("ok").position(1, 2, 0).build() keeps z at
         * 0 and only adds name=ok.
         */
        public MenuElementSpec build(){
            if(!model.contains("name"))model=model.with("name",id);
            if(!model.contains("x"))model=model.with("x",0.0);
            if(!model.contains("y"))model=model.with("y",0.0);
            if(!model.contains("z"))model=model.with("z",3.5);
            return new MenuElementSpec(id,model);
        }
    }
}
