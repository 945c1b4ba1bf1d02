// Calls the page's handler named name with the values of args; a page without it is left alone.
function callBack(name, args) {
    var handler = this[name];
    if (typeof handler == "function") {
        return handler.apply(this, args);
    }
}
