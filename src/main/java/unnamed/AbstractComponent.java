/*
 * Abstract subtype of TextItem that declares no members of its own.
 */
package unnamed;

public abstract class AbstractComponent extends TextItem {

}
