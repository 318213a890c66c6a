// Stand-in for icepick (icepick.State), which no registry here serves: marks a field that the
// class's generated $$Icepick injector saves and restores. The tree holds the generated injectors,
// so no annotation processor runs; the annotation only documents the field.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
