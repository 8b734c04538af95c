/*
 * Holds a named tree: TreeData carries a level, a JSON object and a list of TreeNode, and each
 * TreeNode carries string and int values plus four keyed maps of further TreeNodes (children,
 * attributes, branches, links) and a string-to-string property map. No constructor sets anything,
 * so every reference starts null and every int starts 0 until a setter runs. Fields are public, so
 * direct field writes and the accessors reach the same storage. The node maps are
 * ConcurrentHashMap, which rejects null keys and values on put.
 */
package app.cache.tree;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class TreeData {
    /**
     * Stored by reference in setNodes and returned unchanged by getNodes.
     */
    public List<TreeNode> _nodes;
    public int _level;
    public String _name;
    public JSONObject _json;

    /**
     * Setter Name
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Getter Nodes
     */
    public List<TreeNode> getNodes() {
        return _nodes;
    }

    /**
     * Getter Json
     */
    public JSONObject getJson() {
        return _json;
    }

    /**
     * Setter Nodes
     */
    public void setNodes(List<TreeNode> nodes) {
        _nodes = nodes;
    }

    /**
     * Getter Name
     */
    public String getName() {
        return _name;
    }

    /**
     * No-op.
     */
    public void setCapacity(int capacity) {
        // No field holds a capacity, so this call leaves _nodes and getNodes unaffected.
        return;
    }

    /**
     * Getter Level
     */
    public int getLevel() {
        return _level;
    }

    /**
     * Setter Level
     */
    public void setLevel(int level) {
        _level = level;
    }

    /**
     * Setter Json
     */
    public void setJson(JSONObject json) {
        _json = json;
    }

    /**
     * Inner Static Class TreeNode
     */
    public static class TreeNode {
        /**
         * Backs the children accessors plus addChild and removeChild; stays null until setChildren
         * is called.
         */
        public ConcurrentHashMap<String, TreeNode> _ch;
        public String _text;
        /**
         * Backs getLength and setLength.
         */
        public int _dc;
        public ConcurrentHashMap<String, TreeNode> _ln;
        /**
         * Backs getKey and setKey.
         */
        public String _kx;
        /**
         * Backs getOffset and setOffset.
         */
        public int _fc;
        public String _label;
        /**
         * Backs getWeight and setWeight.
         */
        public int _kc;
        /**
         * Backs getIndex and setIndex.
         */
        public int _bi;
        /**
         * Backs getTitle and setTitle; it is separate from _text and _label.
         */
        public String _vx;
        /**
         * Backs the attribute accessors, addAttribute and removeAttribute.
         */
        public ConcurrentHashMap<String, TreeNode> _ch2;
        /**
         * Backs getFlags and setFlags.
         */
        public int _mf;
        public ConcurrentHashMap<String, TreeNode> _br;
        /**
         * A plain HashMap, unlike the node maps, so null keys and values are allowed here.
         */
        public HashMap<String, String> _lr;
        public String _type;
        public String _value;
        public int _order;
        public int _rank;
        public int _size;
        /**
         * Backs getPosition and setPosition.
         */
        public int _sn;

        /**
         * Setter Children
         */
        public void setChildren(ConcurrentHashMap<String, TreeNode> children) {
            _ch = children;
        }

        /**
         * Setter Title
         */
        public void setTitle(String title) {
            // The title is written to _vx, so getTitle reads back this value.
            _vx = title;
        }

        /**
         * Getter Key
         */
        public String getKey() {
            return _kx;
        }

        /**
         * Getter Text
         */
        public String getText() {
            return _text;
        }

        /**
         * Setter Order
         */
        public void setOrder(int order) {
            _order = order;
        }

        /**
         * Getter Size
         */
        public int getSize() {
            return _size;
        }

        /**
         * Getter Title
         */
        public String getTitle() {
            return _vx;
        }

        /**
         * No-op.
         */
        public void setItems(CopyOnWriteArrayList<TreeNode> items) {
            // TreeNode has no item list, so the nodes passed in reach none of its maps.
            return;
        }

        /**
         * Setter Attributes
         */
        public void setAttributes(ConcurrentHashMap<String, TreeNode> attributes) {
            _ch2 = attributes;
        }

        /**
         * Setter Index
         */
        public void setIndex(int index) {
            _bi = index;
        }

        /**
         * Setter Text
         */
        public void setText(String text) {
            _text = text;
        }

        /**
         * Setter Key
         */
        public void setKey(String k) {
            _kx = k;
        }

        /**
         * Getter Rank
         */
        public int getRank() {
            return _rank;
        }

        /**
         * Setter Position
         */
        public void setPosition(int position) {
            _sn = position;
        }

        /**
         * Getter Weight
         */
        public int getWeight() {
            return _kc;
        }

        /**
         * Getter Properties
         */
        public HashMap<String, String> getProperties() {
            return _lr;
        }

        /**
         * Method Remove Attribute
         */
        public void removeAttribute(String name) {
            // Does nothing while _ch2 is unset; once set, a missing name leaves the map unchanged.
            if (_ch2 != null) _ch2.remove(name);
        }

        /**
         * Setter Branches
         */
        public void setBranches(ConcurrentHashMap<String, TreeNode> branches) {
            _br = branches;
        }

        /**
         * Getter Value
         */
        public String getValue() {
            return _value;
        }

        /**
         * Setter Links
         */
        public void setLinks(ConcurrentHashMap<String, TreeNode> links) {
            _ln = links;
        }

        /**
         * Setter Offset
         */
        public void setOffset(int offset) {
            _fc = offset;
        }

        /**
         * Setter Length
         */
        public void setLength(int length) {
            _dc = length;
        }

        /**
         * Getter Branches
         */
        public ConcurrentHashMap<String, TreeNode> getBranches() {
            return _br;
        }

        /**
         * Method Add Child
         */
        public void addChild(String key, TreeNode child) {
            // Requires setChildren first: with _ch still null, or with a null key or child, put
            // throws NullPointerException. An existing key is overwritten.
            _ch.put(key, child);
        }

        /**
         * Getter Offset
         */
        public int getOffset() {
            return _fc;
        }

        /**
         * Setter Flags
         */
        public void setFlags(int flags) {
            _mf = flags;
        }

        /**
         * Getter Length
         */
        public int getLength() {
            return _dc;
        }

        /**
         * Setter Label
         */
        public void setLabel(String label) {
            _label = label;
        }

        /**
         * Getter Attributes
         */
        public ConcurrentHashMap<String, TreeNode> getAttributes() {
            return _ch2;
        }

        /**
         * Setter Properties
         */
        public void setProperties(HashMap<String, String> properties) {
            _lr = properties;
        }

        /**
         * Setter Rank
         */
        public void setRank(int rank) {
            _rank = rank;
        }

        /**
         * Setter Size
         */
        public void setSize(int size) {
            _size = size;
        }

        /**
         * No-op.
         */
        public void onLoaded(String data) {
            // The data passed in is not stored; _value and _text keep their previous contents.
            return;
        }

        /**
         * Setter Weight
         */
        public void setWeight(int weight) {
            _kc = weight;
        }

        /**
         * Getter Type
         */
        public String getType() {
            return _type;
        }

        /**
         * Method Add Attribute
         */
        public void addAttribute(String key, TreeNode attr) {
            // Same precondition as addChild, but on _ch2: setAttributes must run first, and null
            // key or attr makes put throw.
            _ch2.put(key, attr);
        }

        /**
         * Setter Value
         */
        public void setValue(String value) {
            _value = value;
        }

        /**
         * Getter Links
         */
        public ConcurrentHashMap<String, TreeNode> getLinks() {
            return _ln;
        }

        /**
         * Getter Index
         */
        public int getIndex() {
            return _bi;
        }

        /**
         * Getter Children
         */
        public ConcurrentHashMap<String, TreeNode> getChildren() {
            // Returns the live map, so changes made through it show up in addChild and removeChild
            // results.
            return _ch;
        }

        /**
         * Setter Type
         */
        public void setType(String type) {
            _type = type;
        }

        /**
         * Getter Position
         */
        public int getPosition() {
            return _sn;
        }

        /**
         * Getter Flags
         */
        public int getFlags() {
            return _mf;
        }

        /**
         * Method Remove Child
         */
        public void removeChild(String key) {
            // Skips the call while _ch is null; a null key still makes ConcurrentHashMap.remove
            // throw.
            if (_ch != null) _ch.remove(key);
        }

        /**
         * Getter Order
         */
        public int getOrder() {
            return _order;
        }

        /**
         * Getter Label
         */
        public String getLabel() {
            // Reads _label, which no other accessor shares.
            return _label;
        }
    }
}
